/*
 * A singleton hub that turns four broadcasts into callbacks on the main thread. getInstance
 * creates it and registers four receivers, two with the context for system broadcasts and two with
 * LocalBroadcastManager; each receiver keeps its own callback list. A receiver posts one
 * main-thread runnable per callback, and the restart and stop receivers may also notify the
 * AppFocusChange callbacks. The static register, unregister and send methods read the instance, so
 * getInstance must have run first, and release unregisters the receivers and drops the instance
 * along with its callbacks.
 */
package com.prilanor.android.basic.content;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilanor.android.app.core.AppStatusMonitor;
import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.Navigation;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastManager {
	
	/**
	 * A System receiver is registered with the context; a Local one is registered through
	 * LocalBroadcastManager.
	 */
	public enum ReceiverType {
		Local, System
	}
	
	public enum Filter {
		Network("android.net.conn.CONNECTIVITY_CHANGE"),
		AppFocusChange(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
		/**
		 * These two are registered with LocalBroadcastManager, so only broadcasts sent through it,
		 * as by sendLocalBroadcast, reach them.
		 */
		ActivityRestart("app.ACTIVITY_RESTART"),
		ActivityStop("app.ACTIVITY_STOP");
		
		private String filter;
		
		Filter(String filter) {
			this.filter = filter;
		}
		
		public String getFilter() {
			return filter;
		}
	}
	
	public static abstract class LocalReceiver extends BroadcastReceiver {
		/**
		 * Duplicates are allowed, so a callback added twice gets each broadcast twice.
		 */
		protected List<ReceiverCallBack> callbacks;
		
		private Filter filter;
		
		private ReceiverType type;
		
		public LocalReceiver(Filter filter, ReceiverType type) {
			this.filter = filter;
			this.type = type;
			callbacks = new ArrayList<>();
		}
	}
	
	/** 外部接收反馈回调 */
	public interface ReceiverCallBack {
		
		/**
		 * The boolean result is not read by any receiver in this class.
		 */
		@UiThread
		boolean onBroadcast(Context context, Intent intent, Filter filter);
	}
	
	// 0.网络状态切换广播
	@SuppressLint("MissingPermission")
	private final LocalReceiver networkReceiver = new LocalReceiver(Filter.Network, ReceiverType.System) {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			for (final ReceiverCallBack callback : callbacks) {
				// A new main-looper Handler per callback, so each callback runs in its own posted
				// runnable after onReceive returns.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onBroadcast(context, intent, Filter.Network);
					}
				});
			}
		}
	};
	
	// 1.应用退至后台监听
	private final LocalReceiver focusReceiver = new LocalReceiver(Filter.AppFocusChange, ReceiverType.System) {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Skipped while the application is exiting; the screen state goes into the intent as
			// isInteractive before any callback sees it.
			if (!ApplicationBase.getInstance().isExiting()) {
				intent.putExtra("isInteractive", ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
				for (final ReceiverCallBack callback : callbacks) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onBroadcast(context, intent, Filter.AppFocusChange);
						}
					});
				}
			}
		}
	};
	
	// 1.app 内页面重启监听 -> 无页面时通知应用退至后台监听[焦点变化]
	private final LocalReceiver restartReceiver = new LocalReceiver(Filter.ActivityRestart, ReceiverType.Local) {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// With no activities left, the focus callbacks get AppFocusChange with this intent,
			// which has no isInteractive extra, so a reader with default true treats the screen as
			// on.
			if (Navigation.getActivityCount() == 0) {
				for (final ReceiverCallBack callback : focusReceiver.callbacks) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onBroadcast(context, intent, Filter.AppFocusChange);
						}
					});
				}
			}
			
			for (final ReceiverCallBack callback : callbacks) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onBroadcast(context, intent, Filter.ActivityRestart);
					}
				});
			}
		}
	};
	
	// 2.app 内退至后台监听 -> 应用退至后台监听[焦点变化]
	private final LocalReceiver stopReceiver = new LocalReceiver(Filter.ActivityStop, ReceiverType.Local) {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Focus callbacks hear AppFocusChange only when the app is not exiting and no longer
			// in the foreground; the ActivityStop callbacks below are notified either way.
			if (!ApplicationBase.getInstance().isExiting() && !AppStatusMonitor.isForeground()) {
				intent.putExtra("isInteractive", ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn());
				for (final ReceiverCallBack callback : focusReceiver.callbacks) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onBroadcast(context, intent, Filter.AppFocusChange);
						}
					});
				}
			}
			for (final ReceiverCallBack callback : callbacks) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onBroadcast(context, intent, Filter.ActivityStop);
					}
				});
			}
		}
	};
	
	private static BroadcastManager instance;
	private Context context;
	
	private List<BroadcastReceiver> receivers = new ArrayList<>();
	
	private ArrayMap<Filter, LocalReceiver> filterReceivers = new ArrayMap<>();
	
	private static final Object lock = new Object();
	
	public synchronized static BroadcastManager getInstance(Context context) {
		// The context from the first call is kept and later ones are ignored. All filter
		// receivers are registered at creation.
		if (instance == null) {
			synchronized (lock) {
				instance = new BroadcastManager(context);
				instance.registerFilters(Filter.Network, Filter.AppFocusChange, Filter.ActivityRestart, Filter.ActivityStop);
			}
		}
		return instance;
	}
	
	private BroadcastManager(Context context) {
		this.context = context;
	}

	/**
	 * @param filter   监听模块 {@link BroadcastManager.Filter}
	 * @param callback 回调
	 * @return 注册是否成功，当模块注册回调未实现时注册失败
	 */
	public static boolean registerCallback(Filter filter, ReceiverCallBack callback) {
		// Each of the four constants has a case, so this returns true for any Filter and no
		// constant reaches default.
		switch (filter) {
		case Network:
			instance.networkReceiver.callbacks.add(callback);
			break;
		case AppFocusChange:
			instance.focusReceiver.callbacks.add(callback);
			break;
		case ActivityRestart:
			instance.restartReceiver.callbacks.add(callback);
			break;
		case ActivityStop:
			instance.stopReceiver.callbacks.add(callback);
			break;
		default:
			return false;
		}

		return true;
	}

	private void registerFilters(Filter... filters) {
		for (Filter filter : filters) {
			if (!filterReceivers.containsKey(filter)) {
				// Network and AppFocusChange are registered with the context; the two activity
				// filters are registered with LocalBroadcastManager.
				switch (filter) {
				case Network: // 0.网络状态切换广播
					registerSystemReceiver(
							networkReceiver,
							new IntentFilter(networkReceiver.filter.filter)
					);
					receivers.add(networkReceiver);
					break;
				case AppFocusChange: // 1.应用退至后台广播
					registerSystemReceiver(
							focusReceiver,
							new IntentFilter(focusReceiver.filter.filter)
					);
					receivers.add(focusReceiver);
					break;
				case ActivityRestart: // 1.app 内页面重启广播
					registerLocalReceiver(
							restartReceiver,
							new IntentFilter(restartReceiver.filter.filter)
					);
					receivers.add(restartReceiver);
					break;
				case ActivityStop: // 2.app 内退至后台广播
					registerLocalReceiver(
							stopReceiver,
							new IntentFilter(stopReceiver.filter.filter)
					);
					receivers.add(stopReceiver);
					break;
				}
			}
		}
	}

	/**
	 * 经本地广播管理注册接收器
	 */
	public static void registerLocalReceiver(@NonNull BroadcastReceiver receiver, @NonNull IntentFilter intent) {
		LocalBroadcastManager.getInstance(instance.context).registerReceiver(receiver, intent);
		instance.receivers.add(receiver);
	}

	/**
	 * 经系统注册接收器
	 */
	public static void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// Uses the stored context, which is the one passed to the first getInstance.
		instance.context.registerReceiver(receiver, filter);
		instance.receivers.add(receiver);
	}
	
	/**
	 * 经本地广播管理器发送广播
	 */
	public static void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(instance.context).sendBroadcast(intent);
	}
	
	/**
	 * 解注册接收器
	 */
	public static void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// A LocalReceiver is unregistered from the context only when its type is System; other
			// receivers, only if tracked, are unregistered from the context, or from
			// LocalBroadcastManager when the context does not know them.
			if (receiver instanceof LocalReceiver) {
				if (ReceiverType.System == ((LocalReceiver) receiver).type) {
					instance.context.unregisterReceiver(receiver);
					instance.receivers.remove(receiver);
				}
			}
			else {
				if (!(instance.receivers.contains(receiver))) {
					return;
				}
				
				try {
					instance.context.unregisterReceiver(receiver);
				} catch (IllegalArgumentException notSystem) {
					LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(receiver);
				}
				instance.receivers.remove(receiver);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Unregisters every receiver this hub registered and drops the instance.
	 */
	public static void release() {
		synchronized (lock) {
			if (instance == null) return;
			// Iterates over a copy; a receiver the context does not know makes it throw and is
			// then unregistered from LocalBroadcastManager.
			for (BroadcastReceiver receiver : new ArrayList<>(instance.receivers)) {
				try {
					instance.context.unregisterReceiver(receiver);
				} catch (Exception e) {
					LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(receiver);
				}
			}
			instance.receivers.clear();
			instance.filterReceivers.clear();
			instance = null;
		}
	}
	
	/**
	 * 解注册回调
	 */
	public static void unregisterCallback(ReceiverCallBack callback) {
		// Removes the callback only from the first list that holds it, in the order network,
		// focus, restart, stop; a callback registered under two filters needs one call per filter.
		if (instance.networkReceiver.callbacks.contains(callback)) {
			instance.networkReceiver.callbacks.remove(callback);
		}
		else if (instance.focusReceiver.callbacks.contains(callback)) {
			instance.focusReceiver.callbacks.remove(callback);
		}
		else if (instance.restartReceiver.callbacks.contains(callback)) {
			instance.restartReceiver.callbacks.remove(callback);
		}
		else if (instance.stopReceiver.callbacks.contains(callback)) {
			instance.stopReceiver.callbacks.remove(callback);
		}
	}
	
}
