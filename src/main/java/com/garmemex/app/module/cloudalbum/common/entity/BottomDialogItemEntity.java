/*
 * Two constructors take a text, a star string and a flag; the two-argument form passes false for
 * the flag.
 */
package com.garmemex.app.module.cloudalbum.common.entity;

public class BottomDialogItemEntity {
    public BottomDialogItemEntity(String text, String star){
        this(text,star,false);
    }
    public BottomDialogItemEntity(String text, String star, boolean isStar){

    }
}
