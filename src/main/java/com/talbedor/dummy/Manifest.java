package com.talbedor.dummy;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="net.gree.platformsample.permission.C2D_MESSAGE";
    }
}
