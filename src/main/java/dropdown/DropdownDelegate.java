/*
 * Points at the DropdownMenuHelper that a TouchExplorationListener reads; the field is set after
 * construction.
 */
package dropdown;

public final class DropdownDelegate {
    public DropdownMenuHelper helper;
}
