package com.prilanor.android.httpcommon.plank.extensions

import garridor.getLowerBoundArgument
import garridor.getUpperBoundArgument
import garridor.hasUnresolvableType
import garridor.isRawTypeOf
import garridor.isTypeAssignable
import garridor.toRawClass
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlin.reflect.KClass

/** A path parameter name: a letter, then letters, digits, '_' or '-'. */
val PATH_PARAM_NAME_REGEX = Regex("[a-zA-Z][a-zA-Z0-9_-]*")

/** {name} in a path; group 1 is the name. */
val PATH_PARAM_URL_REGEX = Regex("\\{([a-zA-Z][a-zA-Z0-9_-]*)\\}")

/** Text a path parameter value may not carry: it would change the path's segments. */
val PATH_INVALID_REGEX = Regex("(.*/)?(\\.|%2e|%2E){1,2}(/.*)?")

/**
 * Reflection helpers on types for the classes that read service interfaces (bodies in
 * garridor.ReflectTypesKt).
 */
interface ReflectSupport {

    val Type.hasUnresolvableType: Boolean
        get() = hasUnresolvableType(this)

    val Type.rawType: Class<*>
        get() = toRawClass(this)

    fun ParameterizedType.getUpperBoundType(index: Int): Type = getUpperBoundArgument(this, index)

    fun ParameterizedType.getLowerBoundType(index: Int): Type = getLowerBoundArgument(this, index)

    /** The raw class of the type is exactly clazz. */
    fun Type?.isClassOf(clazz: KClass<*>): Boolean = isRawTypeOf(this, clazz)

    /** clazz is the type's raw class or one of its supertypes. */
    fun Type?.isSuperOf(clazz: KClass<*>): Boolean = isTypeAssignable(this, clazz)
}
