/*
 * Abstract ModelBase subtype whose constructor sets each instance's state to 0.
 */
package unnamed;

public abstract class BaseModel extends ModelBase
{
    public BaseModel() {
        this.state = 0;
    }
}
