/*
 * Wraps an ObjectAnimator whose animated properties come from per-property float keyframes. Each
 * setter stores its array and rebuilds that property's PropertyValuesHolder in a map keyed by
 * property name, then hands every holder to the animator. start runs only when the animator is
 * idle and at least one holder exists. In set mode, start and end leave the animator alone, and a
 * set dirty flag makes start reverse each stored keyframe array first.
 */
package com.prilanor.android.module.common.extensions.animation.actual

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import com.prilanor.android.module.common.animation.interfaces.ObjectAnimScope

class ObjectAnim constructor(private val animSetMode: Boolean = false) : AnimBase(), ObjectAnimScope {

    /**
     * Declared before the init block, so getAnimator already returns this instance when
     * objectAnimator is assigned.
     */
    private var animator: Animator = ObjectAnimator()

    private val objectAnimator: ObjectAnimator

    private var alphaValues: FloatArray? = null

    private var scaleXValues: FloatArray? = null

    private var scaleYValues: FloatArray? = null

    private var rotationValues: FloatArray? = null

    private var rotationXValues: FloatArray? = null

    private var rotationYValues: FloatArray? = null

    private var translationXValues: FloatArray? = null

    private var translationYValues: FloatArray? = null

    private var translationZValues: FloatArray? = null

    /**
     * Keyed by property name, so setting the same property twice replaces its holder instead of
     * adding a second one.
     */
    private val holders = mutableMapOf<String, PropertyValuesHolder>()

    init {
        objectAnimator = getAnimator() as ObjectAnimator
    }

    private fun updateHolder(propertyName: String, floatValues: FloatArray?) {
        // A null array leaves any earlier holder for that property in place; it does not remove
        // it.
        floatValues ?: return
        holders[propertyName] = PropertyValuesHolder.ofFloat(propertyName, *floatValues.copyOf())
        // Replaces the animator's whole holder list with the current map contents.
        objectAnimator.setValues(*holders.values.toTypedArray())
    }

    /**
     * Reverses each stored array in place, e.g. scaleX [1f, 0.4f] becomes [0.4f, 1f], then gives
     * the holder a copy, so the getters return the reversed arrays too; keys with no matching
     * field are skipped.
     */
    private fun reverseValues() {
        holders.forEach {
            when (it.key) {
                "translationX" -> translationXValues
                "translationY" -> translationYValues
                "translationZ" -> translationZValues
                "scaleX" -> scaleXValues
                "scaleY" -> scaleYValues
                "rotationX" -> rotationXValues
                "rotationY" -> rotationYValues
                "alpha" -> alphaValues
                "rotation" -> rotationValues
                else -> null
            }?.apply {
                reverse()
                holders[it.key]?.setFloatValues(*this.copyOf())
            }
        }
    }

    fun hasPropertyValues() = holders.values.isNotEmpty()

    fun getAlphaValues() = alphaValues

    fun getScaleXValues() = scaleXValues

    fun getScaleYValues() = scaleYValues

    fun getRotationValues() = rotationValues

    fun getRotationXValues() = rotationXValues

    fun getRotationYValues() = rotationYValues

    fun getTranslationXValues() = translationXValues

    fun getTranslationYValues() = translationYValues

    fun getTranslationZValues() = translationZValues

    override fun setAlphaValues(values: FloatArray?) {
        alphaValues = values
        updateHolder("alpha", alphaValues)
    }

    override fun setScaleXValues(values: FloatArray?) {
        scaleXValues = values
        updateHolder("scaleX", scaleXValues)
    }

    /**
     * Not part of ObjectAnimScope, so it is reachable only through an ObjectAnim reference, as
     * scaleXY uses it.
     */
    fun setScaleYValues(values: FloatArray?) {
        scaleYValues = values
        updateHolder("scaleY", scaleYValues)
    }

    override fun setRotationValues(values: FloatArray?) {
        rotationValues = values
        updateHolder("rotation", rotationValues)
    }

    /**
     * The repeat settings go straight to the animator and are independent of the holders.
     */
    override fun setRepeatCount(value: Int) {
        objectAnimator.repeatCount = value
    }

    override fun setRepeatMode(value: Int) {
        objectAnimator.repeatMode = value
    }

    override fun setTarget(value: Any?) {
        objectAnimator.target = value
    }

    fun start() {
        // Does nothing while the animation is running or when no keyframes have been set.
        if (!isRunning() && holders.values.isNotEmpty()) {
            if (animSetMode) return
            if (dirty) {
                reverseValues()
                dirty = false
            }
            getAnimator().start()
        }
    }

    /**
     * In set mode the call is ignored, mirroring start.
     */
    override fun end() {
        if (animSetMode) return
        super.end()
    }

    override fun getAnimator() = animator

    companion object
}
