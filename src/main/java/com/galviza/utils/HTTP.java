package com.galviza.utils;

/**
 * The interface StringUtils extends. The app's classes use no name from it, so it holds
 * nothing; a name added here would be seen unqualified by every StringUtils implementor.
 */
public interface HTTP {
}
