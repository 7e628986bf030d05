package com.jaltavel.baselibrary.base

/**
 * Superclass of the mvp models: each model wraps its service calls in ioToMain itself.
 */
open class BaseModel
