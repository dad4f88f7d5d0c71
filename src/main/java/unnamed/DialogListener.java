package unnamed;

/**
 * Hears a panel (PanelBase) shown and gone.
 */
public interface DialogListener {

    /**
     * Told each time a panel is shown.
     */
    void onShow(PanelBase panel);

    /**
     * Told each time a panel is gone.
     */
    void onDismiss(PanelBase panel);
}
