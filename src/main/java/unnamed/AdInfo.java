package unnamed;

/**
 * What a caller may know of a loaded ad: its ad source and ECPM.
 */
public class AdInfo {

    public final String adSource;
    /**
     * Boxed, so ecpm can be null; unboxing it then throws NullPointerException.
     */
    public final Double ecpm;

    public AdInfo(String adSource, Double ecpm) {
        this.adSource = adSource;
        this.ecpm = ecpm;
    }
}
