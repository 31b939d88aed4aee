/*
 * A callback for an operation type; the base body does nothing.
 */
package com.mw.sdk.role;

public class OpTypeHandler {
    public void onOpType(Integer opType){
    }
}
