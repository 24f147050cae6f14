/*
 * Registers value converters for the toolkit server by filling two lookup tables inherited from
 * CommonUtils. _valueRegistry maps a fully qualified class name, or a primitive type name, to a
 * converter object for values of that type. _classNameRegistry maps AWT and Qt class names to SWT
 * or draw2d counterparts. Every source and target name in _classNameRegistry also has its own
 * converter in _valueRegistry, so a value can be converted under either name.
 */
package com.soltano.toolkitserver.util;

import com.soltano.toolkitserver.value.qt.QSizeValueConverter;
import com.soltano.udt.core.util.CommonUtils;
import com.soltano.udt.core.value.BooleanValueConverter;
import com.soltano.udt.core.value.DefaultReflectionValueConverter;
import com.soltano.udt.core.value.FloatValueConverter;
import com.soltano.udt.core.value.FontFamilyValueConverter;
import com.soltano.udt.core.value.FontSizeValueConverter;
import com.soltano.udt.core.value.FontStyleValueConverter;
import com.soltano.udt.core.value.IntegerValueConverter;
import com.soltano.udt.core.value.awt.ColorValueConverter;
import com.soltano.udt.core.value.draw2D.DimensionValueConverter;
import com.soltano.udt.core.value.draw2D.InsetsValueConverter;
import com.soltano.udt.core.value.draw2D.PointValueConverter;
import com.soltano.udt.core.value.draw2D.RectangleValueConverter;
import com.soltano.udt.core.value.swing.BorderValueConverter;
import com.soltano.udt.core.value.swing.ComboBoxValueConverter;
import com.soltano.udt.core.value.swing.IconValueConverter;
import com.soltano.udt.core.value.swing.ListValueConverter;
import com.soltano.udt.core.value.swing.TableValueConverter;
import com.soltano.udt.core.value.swing.TreeValueConverter;
import com.soltano.udt.core.value.swt.FontValueConverter;
import com.soltano.udt.core.value.swt.RGBValueConverter;

public class ToolkitCommonUtils extends CommonUtils {

    /**
     * Fills both registries with plain puts and no checks; each key listed here appears once and
     * gets its own new converter instance.
     */
    protected void init() {

        // SWT and draw2d types, which are the target names used in _classNameRegistry below.
        _valueRegistry.put("org.eclipse.swt.graphics.Font", new FontValueConverter());
        _valueRegistry.put("org.eclipse.swt.graphics.RGB", new RGBValueConverter());
        _valueRegistry.put("org.eclipse.draw2d.geometry.Dimension", new DimensionValueConverter());
        _valueRegistry.put("org.eclipse.draw2d.geometry.Insets", new InsetsValueConverter());
        _valueRegistry.put("org.eclipse.draw2d.geometry.Point", new PointValueConverter());
        _valueRegistry.put("org.eclipse.draw2d.geometry.Rectangle", new RectangleValueConverter());
        
        // Primitive names and their wrapper classes are separate keys, so "int" and
        // "java.lang.Integer" each resolve to their own IntegerValueConverter instance.
        _valueRegistry.put("float", new FloatValueConverter());
        _valueRegistry.put("java.lang.Float", new FloatValueConverter());
        _valueRegistry.put("int", new IntegerValueConverter());
        _valueRegistry.put("java.lang.Integer", new IntegerValueConverter());
        _valueRegistry.put("boolean", new BooleanValueConverter());
        _valueRegistry.put("java.lang.Boolean", new BooleanValueConverter());
        _valueRegistry.put("com.soltano.udt.core.util.FontFamily", new FontFamilyValueConverter());
        _valueRegistry.put("com.soltano.udt.core.util.FontSize", new FontSizeValueConverter());
        _valueRegistry.put("com.soltano.udt.core.util.FontStyle", new FontStyleValueConverter());

        _valueRegistry.put("java.awt.Color", new ColorValueConverter());
        // The AWT geometry and font converters share simple names with the imported draw2d and SWT
        // converters, so they are written fully qualified here.
        _valueRegistry.put("java.awt.Dimension", new com.soltano.udt.core.value.awt.DimensionValueConverter());
        _valueRegistry.put("java.awt.Font", new com.soltano.udt.core.value.awt.FontValueConverter());
        _valueRegistry.put("java.awt.Insets", new com.soltano.udt.core.value.awt.InsetsValueConverter());
        _valueRegistry.put("java.awt.Point", new com.soltano.udt.core.value.awt.PointValueConverter());
        _valueRegistry.put("java.awt.Rectangle", new com.soltano.udt.core.value.awt.RectangleValueConverter());
        _valueRegistry.put("javax.swing.Icon", new IconValueConverter());
        _valueRegistry.put("javax.swing.ListModel", new ListValueConverter());
        _valueRegistry.put("javax.swing.ComboBoxModel", new ComboBoxValueConverter());
        _valueRegistry.put("javax.swing.tree.TreeModel", new TreeValueConverter());
        _valueRegistry.put("javax.swing.table.TableModel", new TableValueConverter());
        _valueRegistry.put("javax.swing.border.Border", new BorderValueConverter());
        // Renderer and editor types have no dedicated converter and use
        // DefaultReflectionValueConverter instead.
        _valueRegistry.put("javax.swing.table.TableCellRenderer", new DefaultReflectionValueConverter());
        _valueRegistry.put("javax.swing.table.TableCellEditor", new DefaultReflectionValueConverter());

        // QSize values are kept as a "width,height" tuple; for example, a size of 80 by 20 becomes
        // "80,20" and parses back through parseTuple.
        _valueRegistry.put("org.kde.qt.QSize", new QSizeValueConverter());
        
        // For example, java.awt.Color maps to org.eclipse.swt.graphics.RGB, which has an
        // RGBValueConverter above, and both java.awt.Dimension and org.kde.qt.QSize map to the
        // same draw2d Dimension.
        _classNameRegistry.put("java.awt.Color", "org.eclipse.swt.graphics.RGB");
        _classNameRegistry.put("java.awt.Dimension", "org.eclipse.draw2d.geometry.Dimension");
        _classNameRegistry.put("org.kde.qt.QSize", "org.eclipse.draw2d.geometry.Dimension");
        _classNameRegistry.put("java.awt.Font", "org.eclipse.swt.graphics.Font");
        _classNameRegistry.put("java.awt.Point", "org.eclipse.draw2d.geometry.Point");
        _classNameRegistry.put("java.awt.Insets", "org.eclipse.draw2d.geometry.Insets");
        _classNameRegistry.put("java.awt.Rectangle", "org.eclipse.draw2d.geometry.Rectangle");
    }
}
