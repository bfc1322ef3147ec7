package com.app_le.modulebase.bus

import androidx.lifecycle.MutableLiveData

/** Pages talk through a LiveData a key. */
class LiveDataBus private constructor() {
    private val bus = HashMap<String, MutableLiveData<Any>>()

    fun with(key: String): MutableLiveData<Any> = bus.getOrPut(key) { MutableLiveData() }

    companion object {
        private val instance = LiveDataBus()

        fun get() = instance
    }
}
