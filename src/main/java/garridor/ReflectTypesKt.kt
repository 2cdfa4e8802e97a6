/*
 * Extension functions on ReflectSupport that inspect java.lang.reflect types. They detect leftover
 * type variables or wildcards, reduce a type to its raw Class, take one bound of a type argument,
 * and test a type's raw class against a KClass by equality or assignability.
 */
package garridor

import com.prilanor.android.httpcommon.plank.extensions.ReflectSupport

import java.lang.reflect.Array
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

import kotlin.reflect.KClass

// Nested types are resolved through ReflectSupport's own Type.hasUnresolvableType and Type.rawType,
// so implementations of ReflectSupport can override them.
public fun ReflectSupport.hasUnresolvableType(type: Type): Boolean {
    // A parameterized type is unresolvable if any of its arguments is, so Map<String, T> gives
    // true while Map<String, Int> gives false.
    return when (type) {
        is Class<*> -> false
        is ParameterizedType -> type.actualTypeArguments.any { it.hasUnresolvableType }
        is GenericArrayType -> type.genericComponentType.hasUnresolvableType
        is TypeVariable<*>, is WildcardType -> true
        else -> throw IllegalArgumentException("类型需要是Class、ParameterizedType、GenericArrayType，不能是<$type> ${type.javaClass.name}")
    }
}

public fun ReflectSupport.getLowerBoundArgument(type: ParameterizedType, index: Int): Type {
    val arguments = type.actualTypeArguments
    require(index in arguments.indices) { "${type}的类型实参下标范围是[0,${arguments.size})，${index}不在范围内" }

    return type.actualTypeArguments[index].let {
        val takeType = if (it is WildcardType) {
            // For List<? super Int> at index 0 this yields Int. A wildcard with no lower bound,
            // such as ? or ? extends Number, has an empty lowerBounds array, so this indexing
            // throws ArrayIndexOutOfBoundsException.
            it.lowerBounds[0]
        } else {
            it
        }
        takeType
    }
}

public fun ReflectSupport.toRawClass(type: Type): Class<*> {
    return when (type) {
        is Class<*> -> type
        is ParameterizedType -> {
            val rawType = type.getRawType()
            require(rawType is Class<*>)
            rawType
        }
        is GenericArrayType -> {
            val componentClass: Class<*> = type.genericComponentType.rawType
            // Creating a zero-length array of the component's raw class gives that array class, so
            // List<String>[] becomes List[].
            Array.newInstance(componentClass, 0).javaClass
        }

        is TypeVariable<*> -> Any::class.java
        is WildcardType -> type.upperBounds[0].rawType
        else -> throw IllegalArgumentException("类型需要是Class、ParameterizedType、GenericArrayType，不能是<$type> ${type.javaClass.name}")
    }

}

public fun ReflectSupport.getUpperBoundArgument(type: ParameterizedType, index: Int): Type {
    val arguments = type.actualTypeArguments
    require(index in arguments.indices) { "${type}的类型参数下标范围是[0,${arguments.size})，${index}不在范围内" }

    return type.actualTypeArguments[index].let {
        val takeType = if (it is WildcardType) {
            // A wildcard always has at least one upper bound, which is Object for a bare ?, so
            // List<? extends Number> gives Number and List<?> gives Object.
            it.upperBounds[0]
        } else {
            it
        }
        takeType
    }
}

public fun ReflectSupport.isRawTypeOf(type: Type?, clazz: KClass<*>): Boolean {
    if (type == null) {
        return false
    }

    // The raw classes must be equal, so a subclass of clazz gives false, unlike isTypeAssignable.
    return type.rawType == clazz.java
}

public fun ReflectSupport.isClassAssignable(c: Class<*>?, clazz: KClass<*>): Boolean {
    if (c == null) {
        return false
    }

    return clazz.java.isAssignableFrom(c)
}

public fun ReflectSupport.isTypeAssignable(type: Type?, clazz: KClass<*>): Boolean {
    if (type == null) {
        return false
    }

    // Only the raw class is compared, so type arguments are ignored and List<String> counts as
    // assignable to Collection.
    return clazz.java.isAssignableFrom(type.rawType)
}
