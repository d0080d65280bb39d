/** Every test runs in one Robolectric sandbox configuration, as the JNI library allows one per JVM. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.norvoza.inputmethod.latin;

import org.robolectric.annotation.GraphicsMode;
