/*
 * Empty subclass of the androidx FileProvider that adds no behavior of its own.
 */
package com.jaltavel.baselibrary.utils;

import androidx.core.content.FileProvider;

public class FUIFileProvider extends FileProvider {
}
