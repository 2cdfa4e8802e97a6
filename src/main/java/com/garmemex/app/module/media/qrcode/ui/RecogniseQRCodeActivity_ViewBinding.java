/*
 * Binds the activity's views into its fields and gives four of those views a debounced click
 * listener, all of which lead to the activity's single onViewClicked method. Each click builds a
 * ClickSession holding the activity, the clicked view and an executor that calls onViewClicked(v),
 * and passes it to onPreClick and, if allowed, onPostClick. The constructor must run before the
 * activity reads these fields. unbind undoes the work once: it clears the activity's fields and
 * detaches every listener, and a second call throws.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.module.media.qrcode.widget.CropLayout;

public class RecogniseQRCodeActivity_ViewBinding implements Unbinder
{
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	private RecogniseQRCodeActivity target;

	/**
	 * Views that received a listener, kept so unbind can detach the listener after the activity's
	 * own fields are cleared.
	 */
	private View ivBackView;
	private View tvNextView;
	private View tvSwitchView;
	private View tvStartView;

	@UiThread
	public RecogniseQRCodeActivity_ViewBinding(RecogniseQRCodeActivity target)
	{
		// Uses the window's decor view as the root, so every id is looked up across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RecogniseQRCodeActivity_ViewBinding(final RecogniseQRCodeActivity target, View source)
	{
		this.target = target;

		View view;
		// The string only describes the binding in the exception thrown when the id is missing or
		// the view has the wrong type.
		target.mCropLayout = Utils.findRequiredViewAsType(source, R.id.cropLayout, "field 'mCropLayout'", CropLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		ivBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				// Every session here is built with no conditions, no args and the same empty
				// string, so the four clicks differ only in the view passed.
				Condition[] conditions = new Condition[0];
				MethodExecutor executor = new MethodExecutor("onViewClicked")
				{
					@Override
					protected Object execute()
					{
						target.onViewClicked(v);
						return null;
					}
				};
				String[] args = new String[0];
				ClickSession session = new ClickSession(target, v, "", args, conditions, executor, false);
				// onPreClick always runs, even when the session is then not executed.
				target.onPreClick(session);
				// onPostClick runs only when this returns true.
				if (session.proceed(true))
				{
					target.onPostClick(session);
				}
			}
		});
		// Same pattern as the back button: required lookup, cast into the field, listener kept for
		// unbind.
		view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
		target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
		tvNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				Condition[] conditions = new Condition[0];
				MethodExecutor executor = new MethodExecutor("onViewClicked")
				{
					@Override
					protected Object execute()
					{
						target.onViewClicked(v);
						return null;
					}
				};
				String[] args = new String[0];
				ClickSession session = new ClickSession(target, v, "", args, conditions, executor, false);
				target.onPreClick(session);
				if (session.proceed(true))
				{
					target.onPostClick(session);
				}
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
		target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
		tvSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				Condition[] conditions = new Condition[0];
				MethodExecutor executor = new MethodExecutor("onViewClicked")
				{
					@Override
					protected Object execute()
					{
						target.onViewClicked(v);
						return null;
					}
				};
				String[] args = new String[0];
				ClickSession session = new ClickSession(target, v, "", args, conditions, executor, false);
				target.onPreClick(session);
				if (session.proceed(true))
				{
					target.onPostClick(session);
				}
			}
		});
		target.tvRecogniseSucc = Utils.findRequiredViewAsType(source, R.id.tv_recognise_success, "field 'tvRecogniseSucc'", TextView.class);
		target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
		target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
		// tv_start is never stored on the activity, so tvStartView is the only reference to it and
		// unbind clears no field for it.
		view = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'");
		tvStartView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View v)
			{
				Condition[] conditions = new Condition[0];
				MethodExecutor executor = new MethodExecutor("onViewClicked")
				{
					@Override
					protected Object execute()
					{
						target.onViewClicked(v);
						return null;
					}
				};
				String[] args = new String[0];
				ClickSession session = new ClickSession(target, v, "", args, conditions, executor, false);
				target.onPreClick(session);
				if (session.proceed(true))
				{
					target.onPostClick(session);
				}
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// The local copy is needed because this.target is nulled before the activity's fields are
		// cleared.
		RecogniseQRCodeActivity target = this.target;
		// Throws on the second call; each binding can be unbound once.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mCropLayout = null;
		target.ivBack = null;
		target.tvNext = null;
		target.tvSwitch = null;
		target.tvRecogniseSucc = null;
		target.tvMore = null;
		target.tvNote = null;

		// Detaching the listeners drops the anonymous listeners, which hold the activity, from
		// views that may live on.
		ivBackView.setOnClickListener(null);
		ivBackView = null;
		tvNextView.setOnClickListener(null);
		tvNextView = null;
		tvSwitchView.setOnClickListener(null);
		tvSwitchView = null;
		tvStartView.setOnClickListener(null);
		tvStartView = null;
	}
}
