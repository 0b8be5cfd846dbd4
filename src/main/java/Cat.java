/**
 * A cat, the demo's persistent class; Cat.hbm.xml maps it to the cat table.
 */
public class Cat {

    private Long id;
    private String name;
    private float weight;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
