package com.soltano.toolkitserver.util;

import com.soltano.udt.core.CommonConstants;

import java.awt.Point;

public class Constants extends CommonConstants {

    /**
     * Six commands; anything indexed or sized by command count must stay consistent with this
     * value.
     */
    public static final int CMD_COUNT = 6;
    
    public static final int WIDGET_DEFAULT_WIDTH = 100;
    public static final int WIDGET_DEFAULT_HEIGHT = 50;

    /**
     * Point far outside any display space, used to place a widget wrapper off-screen.
     */
    public static final Point OFF_SCREEN = new Point(-10000, -10000);

}
