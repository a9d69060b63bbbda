/*
 * Fixed priority constants built through a builder, with LOW holding 1 and HIGH holding 3; the
 * private constructor copies the builder's value.
 */
package app.settings;

public final class Priority {
    public static final Priority LOW;
    public static final Priority HIGH;

    /**
     * Public and mutable, so writing LOW.priority changes it for every user of that shared
     * constant.
     */
    public int priority;

    static {
        PriorityBuilder lowBuilder = new PriorityBuilder();
        lowBuilder.priority = 1;
        LOW = lowBuilder.build();
        PriorityBuilder highBuilder = new PriorityBuilder();
        highBuilder.priority = 3;
        HIGH = highBuilder.build();
        PriorityBuilder immediateBuilder = new PriorityBuilder();
        immediateBuilder.priority = 4;
        immediateBuilder.build();
    }

    private Priority(PriorityBuilder builder) {
        this.priority = builder.priority;
    }

    public static final class PriorityBuilder {
        public int priority;

        public Priority build() {
            return new Priority(this);
        }
    }
}
