package app.base.core.listener;

/**
 * The course page's selected unit: read by the host, set when another unit is chosen.
 */
public interface UnitSelectionCallback {
    int getSelectedUnitIndex();

    void onUnitSelected(int index);
}
