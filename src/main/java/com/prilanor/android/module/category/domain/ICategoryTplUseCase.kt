/*
 * Declares an empty contract, with no members, that CategoryTplUseCase implements.
 */
package com.prilanor.android.module.category.domain

interface ICategoryTplUseCase {
}
