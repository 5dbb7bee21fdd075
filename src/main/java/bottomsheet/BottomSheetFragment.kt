/*
 * Lets bottomsheet use base.BottomSheetFragment under the same name.
 */
package bottomsheet

typealias BottomSheetFragment = base.BottomSheetFragment
