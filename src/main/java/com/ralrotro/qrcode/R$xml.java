/*
 * Maps XML resource names to fixed int identifiers, held as static constants so other code can
 * refer to each resource by name rather than by number.
 */
package com.ralrotro.qrcode;

public final class R$xml {
    /**
     * The private constructor blocks creating instances, since the class only holds static
     * constants.
     */
    private R$xml() {
    }

    /**
     * Values rise by one in declaration order, so each name has a distinct identifier.
     */
    public static final int bga_photo_picker_file_paths = 2131951616;
    public static final int file_paths = 2131951617;
    public static final int gdt_file_path = 2131951618;
    public static final int network_config = 2131951619;
    public static final int preference = 2131951620;
    public static final int standalone_badge = 2131951621;
    public static final int standalone_badge_gravity_bottom_end = 2131951622;
    public static final int standalone_badge_gravity_bottom_start = 2131951623;
    public static final int standalone_badge_gravity_top_start = 2131951624;
    public static final int tt_file_paths = 2131951625;
}
