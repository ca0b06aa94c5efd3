/*
 * One trigger's binding: what it targets (nothing, a named action or a raw key by translation
 * name) and how it reacts. Values are kept as trimmed strings so a config file with missing or
 * unknown text still loads; the getters parse them and fall back to NONE or TAP.
 */
package com.example.mousewheelbinds.config;

public final class BindingSpec {
    public enum TargetType {
        NONE,
        ACTION,
        RAW_INPUT
    }

    public enum Reaction {
        TAP,
        TOGGLE,
        PRESS,
        RELEASE,
        MIRROR
    }

    /**
     * Enum names are stored as text; an unknown name, such as lowercase action, reads back as NONE
     * because valueOf is case-sensitive.
     */
    private String targetType = TargetType.NONE.name();
    private String actionId = "";
    private String rawInputKey = "";
    private String reaction = Reaction.TAP.name();

    public static BindingSpec none() { return new BindingSpec(); }

    public static BindingSpec action(String actionId) {
        BindingSpec spec = new BindingSpec();
        spec.targetType = TargetType.ACTION.name();
        spec.actionId = safe(actionId);
        return spec;
    }

    public static BindingSpec rawInput(String translationKey) {
        BindingSpec spec = new BindingSpec();
        spec.targetType = TargetType.RAW_INPUT.name();
        spec.rawInputKey = safe(translationKey);
        return spec;
    }

    /**
     * Copies each field; strings are immutable, so the copy can be changed without affecting this
     * spec.
     */
    public BindingSpec copy() {
        BindingSpec spec = new BindingSpec();
        spec.targetType = targetType;
        spec.actionId = actionId;
        spec.rawInputKey = rawInputKey;
        spec.reaction = reaction;
        return spec;
    }

    public TargetType targetType() {
        try { return TargetType.valueOf(safe(targetType)); } catch (IllegalArgumentException ignored) { return TargetType.NONE; }
    }

    public Reaction reaction() {
        try { return Reaction.valueOf(safe(reaction)); } catch (IllegalArgumentException ignored) { return Reaction.TAP; }
    }

    public String actionId() { return safe(actionId); }
    public String rawInputKey() { return safe(rawInputKey); }

    /**
     * Each target setter clears the unused target fields, so only the field matching targetType
     * holds text.
     */
    public void setNone() {
        targetType = TargetType.NONE.name();
        actionId = "";
        rawInputKey = "";
    }

    public void setAction(String actionId) {
        targetType = TargetType.ACTION.name();
        this.actionId = safe(actionId);
        rawInputKey = "";
    }

    public void setRawInput(String translationKey) {
        targetType = TargetType.RAW_INPUT.name();
        rawInputKey = safe(translationKey);
        actionId = "";
    }

    public void setReaction(Reaction reaction) {
        this.reaction = (reaction == null ? Reaction.TAP : reaction).name();
    }

    /**
     * Steps through the declared order and wraps: MIRROR has ordinal 4, and (4 + 1) % 5 = 0 gives
     * TAP.
     */
    public void cycleReaction() {
        Reaction[] values = Reaction.values();
        setReaction(values[(reaction().ordinal() + 1) % values.length]);
    }

    /**
     * Maps null to an empty string and trims, so the getters never return null.
     */
    private static String safe(String value) { return value == null ? "" : value.trim(); }
}
