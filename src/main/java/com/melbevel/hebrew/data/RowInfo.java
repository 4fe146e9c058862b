/*
 * Holds one row's data: a Type tag and general-purpose slots for text, two integers and an object.
 * Which slots are filled depends on the code that builds the row.
 */
package com.melbevel.hebrew.data;

public class RowInfo {
    
    //==========================================================================
    //////// MARK: - Row Info - Type
    
    public enum Type {
        
        /**
         * Each constant carries an explicit integer value, from 0 to 4 in the order written.
         */
        LoadStart(0),
        Text1(1),
        LoadEnd(2),
        Data1(3),
        AttrText1(4);

        public final int value;
        
        Type(int value) {
            this.value = value;
        }
        
    }

    //==========================================================================
    //////// MARK: - Row Info - Variables

    public Type infoType;
    public String text1;
    public int num1;
    public int num2;
    /**
     * Untyped slot; whoever reads it must cast it to the type that was stored.
     */
    public Object data1;

    //==========================================================================
    //////// MARK: - Row Info - Constructor

    public RowInfo(Type infoType) {
        this.infoType = infoType;
    }
    
}
