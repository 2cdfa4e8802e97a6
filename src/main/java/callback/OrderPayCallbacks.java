package callback;

import androidx.annotation.Nullable;

import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.listener.OrderPayCallback;

/**
 * Default behaviour of {@link OrderPayCallback} members that an implementation may leave out.
 */
public final class OrderPayCallbacks {

    private OrderPayCallbacks() {
    }

    /**
     * The end of a payment, paid or not, needs nothing by default: success has already been
     * reported through onOrderPaySucceeded.
     */
    public static void onOrderPayFinished(OrderPayCallback callback, @Nullable OrderInfoEntity orderInfoEntity) {
    }
}
