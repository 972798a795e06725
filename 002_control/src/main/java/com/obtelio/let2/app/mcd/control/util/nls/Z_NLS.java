/*
 * Holds the user-visible texts for the main part's connection, software-update, mode and language
 * messages and for the password dialog, as public static String fields. Nothing here assigns these
 * fields. They get their values only through the static initializer, which passes the bundle name
 * and this class to ExtendedNLS.
 */
package com.obtelio.let2.app.mcd.control.util.nls;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

public class Z_NLS extends NLS
{
   /**
    * The //$NON-NLS-1$ marker tells Eclipse tooling that this literal is not itself a translatable
    * message.
    */
   private static final String BUNDLE_NAME = "com.obtelio.let2.app.mcd.control.util.nls.Z_nls"; //$NON-NLS-1$

   /**
    * Because reading any static field triggers class initialization, the static block below has
    * always run before code outside this class can read one of these fields.
    */
   public static String MainPart_busy_Connecting;
   public static String MainPart_btnSearch_Connect;
   public static String MainPart_btnSearch_Connecting;
   public static String MainPart_btnSearch_Disonnect;
   public static String MainPart_lblConnect_Connect;
   public static String MainPart_lblConnect_Connected;
   public static String MainPart_lblConnect_Updating;
   public static String MainPart_lblConnect_Disconnected;
   public static String MainPart_lblConnect_Connecting;
   public static String MainPart_lblConnect_portManager;
   public static String MainPart_lblConnect_noMCD;
   public static String MainPart_lblConnect_ports;
   public static String MainPart_lblConnect_noService;
   public static String MainPart_lblConnect_noPort;
   public static String MainPart_SWUpdate_NOK_OptMod;
   public static String MainPart_SWUpdate_NOK_OptWrite;
   public static String MainPart_SWUpdate_NOK_OptRead;
   public static String MainPart_SWUpdate_NOK_erase;
   public static String MainPart_SWUpdate_NOK_connection;
   public static String MainPart_SWUpdate_NOK_port;
   public static String MainPart_SWUpdate_NOK_file;
   public static String MainPart_SWUpdate_NOK_Corrupted_L3;
   public static String MainPart_SWUpdate_NOK_Corrupted_L2;
   public static String MainPart_SWUpdate_NOK_Corrupted_L1;
   public static String MainPart_SWUpdate_NOK_write;
   public static String MainPart_SWUpdate_NOK_service;
   public static String MainPart_SWUpdate_NOK_parse;
   public static String MainPart_SWUpdate_NOK;
   public static String MainPart_SWUpdate_OK;
   public static String MainPart_handleSoftwareMode_NOK;
   public static String MainPart_handleSoftwareMode_select;
   public static String MainPart_handleSoftwareMode_modeProd;
   public static String MainPart_handleSoftwareMode_modeUser;
   public static String MainPart_SWUpdate_NOK_blActivation;
   public static String MainPart_SWUpdate_NOK_blStart;
   public static String MainPart_SWUpdate_NOK_blConnection;
   public static String MainPart_handleSettingsLanguage_NOK;
   public static String PasswordDialog_header;
   public static String PasswordDialog_btnOK;
   public static String PasswordDialog_lblPassword;



   /**
    * This runs once per class load. Any new message field must be declared above as a public
    * static String before it can receive a value from here.
    */
   static
   {
      // initialize resource bundle
      ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);
   }

   /**
    * Private so the class cannot be instantiated; callers use only the static fields.
    */
   private Z_NLS()
   {
      // do not instantiate
   }
}
