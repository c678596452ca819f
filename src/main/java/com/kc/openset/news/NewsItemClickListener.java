/*
 * Receives the adapter position of a clicked article row.
 */
package com.kc.openset.news;

public interface NewsItemClickListener {
    void onItemClick(int position);
}
