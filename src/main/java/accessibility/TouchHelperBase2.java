/*
 * Declares an abstract subclass of ViewCompatBase that adds no members.
 */
package accessibility;

import compat.ViewCompatBase;

public abstract class TouchHelperBase2 extends ViewCompatBase {
}
