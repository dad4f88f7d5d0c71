package unnamed;

/**
 * An ad product id and the position id it is configured to.
 */
public class ProductPosition {
    /**
     * The field names match the keys in the asset JSON that fastjson parses into this class.
     */
    public String productID;
    public String positionId;
}
