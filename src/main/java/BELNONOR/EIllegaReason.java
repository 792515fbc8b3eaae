/*
 * Defines a fixed set of report reasons, each one an object that pairs an integer code with its
 * constant name. The constructor is private, so only the nine constants exist and they can be
 * compared by identity. value() gives the code to store in an int field, and toString gives the
 * name.
 */
package BELNONOR;

/**
 * 举报原因. Hand-written enumeration in the style of EModelID; the number of each constant is the
 * reason code sent in FBIllegaSoft.illreason.
 */
public final class EIllegaReason {
   public static final EIllegaReason IR_Pay = new EIllegaReason(1, "IR_Pay");
   public static final EIllegaReason IR_Conn = new EIllegaReason(2, "IR_Conn");
   public static final EIllegaReason IR_SMS = new EIllegaReason(3, "IR_SMS");
   public static final EIllegaReason IR_GetInfo = new EIllegaReason(4, "IR_GetInfo");
   public static final EIllegaReason IR_Plugin = new EIllegaReason(5, "IR_Plugin");
   public static final EIllegaReason IR_Ad = new EIllegaReason(6, "IR_Ad");
   public static final EIllegaReason IR_TermProc = new EIllegaReason(7, "IR_TermProc");
   public static final EIllegaReason IR_Damage = new EIllegaReason(8, "IR_Damage");
   public static final EIllegaReason IR_Other = new EIllegaReason(9, "IR_Other");
   private String name;
   private int value;

   private EIllegaReason(int value, String name) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final String toString() {
      return this.name;
   }

   /**
    * For example, IR_Ad.value() returns 6 and IR_Other.value() returns 9. There is no lookup from
    * a number back to a constant.
    */
   public final int value() {
      return this.value;
   }
}
