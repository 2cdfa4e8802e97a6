/*
 * DrawerLayout subclass plus three ready-made helpers for a navigation drawer: a string list
 * adapter, a toggle, and an item-click listener. The toggle pads the drawer under a translucent
 * status bar and closes open drawers on Back. The listener creates one fragment per clicked
 * position through ItemFragmentCreateListener and keeps it in a SparseArray. Each fragment is
 * added to the container once; after that the listener only hides the previous fragment and shows
 * the new one, closing the drawer after each click.
 */
package com.prilanor.android.ui.base;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.ComponentCallback;
import com.prilanor.android.basic.base.UiState;
import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.recycler.OnItemClickListener;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.prilanor.android.ui.custom.recycler.RvHolderBase;

import java.util.List;

public class DrawerLayoutWrapper extends DrawerLayout {
	public DrawerLayoutWrapper(Context context) {
		super(context);
	}

	public DrawerLayoutWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 现成的侧边栏数据适配器 如无需要请自定义适配器并继承RvAdapterBase
	 */
	public static final class InternalOptionAdapter extends RvAdapterBase<String, InternalOptionAdapter.InternalOptionHolder> {

		public InternalOptionAdapter(Context context) {
			super(context);
		}


		/**
		 * Every row uses the same layout, and virtualType is ignored.
		 */
		@Override
		protected int getItemLayout(int virtualType) {
			return R.layout.ui_item_main_option;
		}

		@Override
		protected InternalOptionHolder createHolder(View convertView) {
			return new InternalOptionHolder(convertView);
		}

		/**
		 * Each row shows its item string as the description text.
		 */
		@Override
		protected void bindHolder(InternalOptionHolder holder, String itemData, int rawPosition) {
			holder.descView.setText(itemData);
		}

		public final class InternalOptionHolder extends RvHolderBase<String> {
			TextView descView;

			public InternalOptionHolder(View convertView) {
				super(convertView);
				ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
				descView = (TextView) convertView.findViewById(R.id.tv_desc);
			}
		}
	}

	/**
	 * 封装了best实现并兼容沉侵式的ActionBarDrawerToggle
	 */
	public static final class InternalDrawerToggle extends ActionBarDrawerToggle {

		public InternalDrawerToggle(ActivityBase activity, DrawerLayout drawer,
		                            final FragmentManager fm, int openDrawerContentDescRes,
		                            int closeDrawerContentDescRes) {
			super(activity, drawer, openDrawerContentDescRes, closeDrawerContentDescRes);
			if (activity.isStatusBarTranslucent()) {
				// Index 1 is the second child of the drawer layout. Math.max keeps any larger
				// existing top padding: existing 20 with a status bar of 72 gives 72, and existing
				// 100 stays 100, so running this twice does not stack.
				View view = drawer.getChildAt(1);
				if (view != null) {
					int paddingLeft = view.getPaddingLeft();
					int paddingTop = UiState.getStatusBarHeight();
					int paddingRight = view.getPaddingRight();
					int paddingBottom = view.getPaddingBottom();
					view.setPadding(paddingLeft, Math.max(view.getPaddingTop(), paddingTop), paddingRight, paddingBottom);
				}
			}
			// Back closes whichever drawer is open and consumes the key. When both drawers checked
			// here are closed, the key goes to the callback's default handling.
			activity.addCallback(new ComponentCallback() {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (!drawer.isDrawerOpen(3) && !drawer.isDrawerOpen(5)) {
							return super.onKeyDown(keyCode, event);
						} else {
							drawer.closeDrawers();
							return true;
						}
					}
					return super.onKeyDown(keyCode, event);
				}
			});
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			super.onDrawerClosed(drawerView);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			super.onDrawerOpened(drawerView);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			return super.onOptionsItemSelected(item);
		}
	}

	public static final class InternalDrawerItemListener implements OnItemClickListener<String> {
		private ActivityBase activity;
		private DrawerLayout drawer;
		private List<String> items;
		/**
		 * -1 means no fragment has been shown yet, so nothing is hidden on the first click.
		 */
		private int selectedIndex = -1;
		private ItemFragmentCreateListener fragmentCreator;
		private int containerId = -1;
		/**
		 * Fragments keyed by list position, created on the first click and reused afterwards.
		 */
		private SparseArray<Fragment> fragments = new SparseArray<>();

		public InternalDrawerItemListener(ActivityBase activity, DrawerLayout drawer,
		                                  RecyclerViewWrapper recycler, int fragmentContainer,
		                                  List<String> items) {
			this.activity = activity;
			this.drawer = drawer;
			this.containerId = fragmentContainer;
			this.items = items;
		}

		/**
		 * Example: a first click on 2 creates fragment 2, adds it with tag "2", shows it and sets
		 * selectedIndex to 2. A later click on 0 creates and adds fragment 0, hides 2 and shows 0.
		 * Clicking 0 again commits an empty transaction and only closes the drawer.
		 */
		@Override
		public void onItemClick(String itemData, int position) {
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			if (fragments.get(position) == null) {
				// If there is no creator, or the creator returns null, the empty transaction is
				// committed and the method returns, leaving the selection and the drawer
				// unchanged.
				Fragment newFragment = fragmentCreator != null ? fragmentCreator.createFragment(position, items.get(position)) : null;
				if (newFragment != null) {
					fragments.put(position, newFragment);
				}else{
					fragmentTransaction.commit();
					return;
				}
			}
			if (!fragments.get(position).isAdded()) {
				// The fragment is added to the container only when a nonzero container id was
				// given, and it is tagged with its position as a string.
				if(containerId!=0)
					fragmentTransaction.add(containerId, fragments.get(position), position + "");
			}
			if (position != selectedIndex) {
				if (-1 != selectedIndex)
					fragmentTransaction.hide(fragments.get(selectedIndex));
				fragmentTransaction.show(fragments.get(position));
			}
			fragmentTransaction.commit();
			selectedIndex = position;
			drawer.closeDrawers();
		}

		public interface ItemFragmentCreateListener {
			/**
			 * Called on each click at a position with no stored fragment; returning null makes
			 * that click do nothing.
			 */
			Fragment createFragment(int position, String itemData);
		}
	}
}
