/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package com.od.info;

/*
* 自定义异常类
* */
public class InfoException extends Exception {

    public InfoException(String message) {
        super(message);
    }

    public InfoException(String message, Throwable cause) {
        super(message,cause);
    }

}
