package com.jalrelia.xaccount;

/**
 * Declares no members and cannot be subclassed.
 */
public final class AttrConstants {
}
