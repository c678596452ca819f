package com.iflytek.voiceads.download;

import androidx.core.content.FileProvider;

/**
 * The client's FileProvider, declared in the manifest with authority "<package>.iFlyFileProvider".
 */
public class IFlyFileProvider extends FileProvider {
}
