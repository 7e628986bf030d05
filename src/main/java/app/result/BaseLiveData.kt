package app.result

import androidx.lifecycle.MutableLiveData

/** A LiveData that holds any value; ResultLiveData posts its Result wrappers through it. */
open class BaseLiveData : MutableLiveData<Any?>()
