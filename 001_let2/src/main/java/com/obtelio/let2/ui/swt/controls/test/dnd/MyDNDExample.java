/*
 * Declares the drag-and-drop test class MyDNDExample, which has no members.
 */
package com.obtelio.let2.ui.swt.controls.test.dnd;

public class MyDNDExample
{
}
