package com.evlaro.okayweather.weather

/** The artwork set the widget paints forecast icons with. */
enum class IconPack(val id: String) {
    /**
     * Ids are the stored strings; renaming one makes saved choices resolve to MODERN.
     */
    MODERN("modern"),

    CANDY("candy"),

    CLASSIC("classic");

    companion object {
        /** Resolves a stored id back to a pack. Unknown/empty values fall back to the default. */
        fun from(id: String?): IconPack = entries.firstOrNull { it.id == id } ?: MODERN
    }
}
