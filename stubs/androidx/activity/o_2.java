// Stand-in for the AndroidX type of an initializer that a lazy value runs.
package androidx.activity;

import functions.Initializer;

public interface o_2 extends Initializer {
}
