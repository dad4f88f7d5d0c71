package unnamed;

/**
 * What an automatic dialog (IAutoShow) is shown for.
 */
public class AutoDialogInfo {
}
