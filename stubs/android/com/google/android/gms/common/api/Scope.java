// Stand-in for Google Play services: a scope a client is built with.
package com.google.android.gms.common.api;

public class Scope {
}
