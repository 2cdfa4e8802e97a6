/*
 * A deprecated MutableLiveData that gives each observer a value at most once per setValue. It also
 * drops the stored value that LiveData replays when an observer subscribes. Every observer is
 * wrapped, and the wrappers are kept in a map keyed by the original observer. setValue marks all
 * wrappers undelivered, and each wrapper forwards only its first change after that. With
 * autoClear, the value is reset to null once every wrapper has delivered.
 */
package com.prilanor.android.app.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

@Deprecated(message = "UnPeekLiveData已经偏离了LiveData作为视图状态的本意",
    replaceWith = ReplaceWith(expression = "不再支持Java代码，Kotlin代码的事件用SharedFlow实现"))
class UnPeekLiveData<T>(
    private val autoClear: Boolean = false,
    private val allowNullValue: Boolean = false,
) : MutableLiveData<T>() {

    private val observers: HashMap<Observer<in T>, ObserverWrapper> = HashMap()

    fun clearValue() {
        if (super.getValue() != null) {
            super.setValue(null)
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer again reuses its existing wrapper, so its delivery flag is
        // kept.
        val wrapper = observer as? UnPeekLiveData<T>.ObserverWrapper
            ?: observers[observer as Observer<T>] ?: ObserverWrapper(observer)
        observers[wrapper.getObserver() as Observer<T>] = wrapper
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = observer as? UnPeekLiveData<T>.ObserverWrapper
            ?: observers[observer as Observer<T>] ?: ObserverWrapper(observer)
        observers[wrapper.getObserver() as Observer<T>] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: ObserverWrapper? = observer as? UnPeekLiveData<T>.ObserverWrapper ?: observers[observer as Observer<T>]
        if (wrapper != null) {
            observers.remove(wrapper.getObserver() as Observer<T>)
            super.removeObserver(wrapper)
        } else {
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T?) {
        // Nulls are dropped unless allowNullValue is set, so clearing can only happen through
        // clearValue.
        if (value == null && !allowNullValue) return
        // This must run before super.setValue, because dispatch checks these flags synchronously.
        observers.forEach { it.value.setActive(false) }
        super.setValue(value)
    }

    private inner class ObserverWrapper(private val wrapper: Observer<in T>) : Observer<T> {
        //是否同步完成
        private var active = true

        private fun areAllActive(): Boolean {
            return observers.all { it.value.isActive() }
        }

        fun isActive() = active

        fun getObserver() = wrapper

        fun setActive(value: Boolean) {
            active = value
        }

        override fun onChanged(value: T?) {
            // With nulls disallowed, this also ignores the null dispatch caused by clearValue.
            if (this@UnPeekLiveData.value == null && !allowNullValue) return
            // already delivered since the last setValue
            if (active) return
            active = true
            wrapper.onChanged(value)
            // Example: with observers A and B, setValue(x) marks both false. A delivers x and
            // clears nothing. B delivers x, both are now true, and the value resets to null. A
            // stopped lifecycle observer delays this until it resumes.
            if (autoClear && areAllActive()) {
                clearValue()
            }
        }
    }
}
