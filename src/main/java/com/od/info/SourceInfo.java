/*
 * Immutable record of a resource's url, length and mime type, with a readable toString.
 */
package com.od.info;

import com.od.cache.KeyValueCache;

/*
* 资源信息实体类
* */
public class SourceInfo {

    public final String url;
    public final int length;
    public final String mime;

    public SourceInfo(String url, int length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        // Produces text such as SourceInfo{url='a', length=3, mime='b'}, quoting url and mime but
        // not length.
        final StringBuilder sb = KeyValueCache.newStringBuilder("SourceInfo{url='");
        sb.append(url).append('\'');
        sb.append(", length=").append(length);
        sb.append(", mime='").append(mime).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
