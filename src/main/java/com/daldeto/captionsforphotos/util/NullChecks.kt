package com.daldeto.captionsforphotos.util

object NullChecks {
    /** Always throws a NullPointerException. */
    fun throwNullPointer() {
        throw NullPointerException()
    }
}
