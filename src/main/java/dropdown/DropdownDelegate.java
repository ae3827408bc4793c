package dropdown;

public final class DropdownDelegate {
    public Object helper;
}
