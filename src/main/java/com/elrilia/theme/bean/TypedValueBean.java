/*
 * Holds a plain typed value, which is a string, an integer dimension, a parsed color or an integer
 * switcher, with a default from the constructor. A theme tag's value attribute can replace it, and
 * hasValue records that a theme supplied text.
 */
package com.elrilia.theme.bean;

import org.xmlpull.v1.XmlPullParser;

import com.elrilia.theme.bean.BaseItemBean.ItemBeanType;
import com.elrilia.util.AngleUtil;

/**
 * 用指定类型值对像替换
 */
public class TypedValueBean extends ThemeValueBean {
    public ItemBeanType type;
    public Object value;
    public boolean hasValue = false;

    /**
     * Stores data as given, whatever the type.
     */
    public TypedValueBean(ItemBeanType type, Object data) {
        this.type = type;
        this.value = data;
    }

    public TypedValueBean(ItemBeanType type, String data) {
        this.type = type;
        switch (type) {
            case string :
                value = data; 
                break;
            case dimens :
                // Integer.valueOf throws NumberFormatException on non-integer text such as "12dp";
                // the same holds in setValue.
                value = Integer.valueOf(data);
                break;
            case color :
                value = AngleUtil.parseColor(data);
                break;
            case switcher :
                value = Integer.valueOf(data);
                break;
            // For the drawable type nothing is assigned, so value stays null.
            default :
                break;
        }
    }

    @Override
    public void parseAttributes(XmlPullParser parser) {
        String data = parser.getAttributeValue(null, "value");
        if (data != null) {
            setValue(data);
        }
    }

    public void setValue(String data) {
        if (data != null) {
            // hasValue turns true for any non-null text, including for the drawable type, where
            // value is left unchanged.
            hasValue = true;
            switch (type) {
                case string :
                    value = data; 
                    break;
                case dimens :
                    value = Integer.valueOf(data);
                    break;
                case color :
                    value = AngleUtil.parseColor(data);
                    break;
                case switcher :
                    value = Integer.valueOf(data);
                    break;
                default :
                    break;
            }
        }
    }

    public static boolean isValidType(String type) {
        // Names are matched case-sensitively: "Color" passes but "color" does not, and no drawable
        // name is accepted.
        return type != null && ("Color".equals(type) || "Dimen".equals(type) 
                || "String".equals(type) || "Switcher".equals(type));
    }
}
