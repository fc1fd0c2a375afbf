package com.vellafen.ridgeracerss;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * C2D_MESSAGE permission name, scoped to this application's package.
         */
        public static final String C2D_MESSAGE="com.vellafen.ridgeracerss.permission.C2D_MESSAGE";
    }
}
