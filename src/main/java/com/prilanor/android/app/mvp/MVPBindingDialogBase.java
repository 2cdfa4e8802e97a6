/*
 * Dialog base that is its own MVP view: once the view exists, onViewCreated creates an MVPDelegate
 * and attaches this dialog to it. The delegate is not kept in a field, and this class neither
 * saves nor restores any delegate state.
 */
package com.prilanor.android.app.mvp;

import android.view.View;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.app.mvp.base.IView;
import com.prilanor.android.app.mvp.delegate.MVPDelegate;

public abstract class MVPBindingDialogBase<P extends IPresenter<?, ?>> extends DialogBase implements IView {

    public MVPBindingDialogBase(@NonNull ViewComponent viewComponent) {
        super(viewComponent);
    }

    public MVPBindingDialogBase(@NonNull ViewComponent viewComponent, @NonNull String callerMethod) {
        super(viewComponent, callerMethod);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Runs after super.onViewCreated, so the dialog's view is already set up when the delegate
        // attaches.
        new MVPDelegate<P>().attachView(this);
    }
}
