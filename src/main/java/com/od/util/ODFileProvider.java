package com.od.util;

import androidx.core.content.FileProvider;

/**
 * od's FileProvider, declared in the manifest with authority "<package>.odfileprovider".
 */
public class ODFileProvider extends FileProvider {
}
