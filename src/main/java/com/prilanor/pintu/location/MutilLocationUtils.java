/*
 * Finds a location by trying LegacyLocationProvider first, then, on null, the serving cell from
 * TelephonyManager; only a CDMA cell yields a result.
 */
package com.prilanor.pintu.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

public class MutilLocationUtils {


	public static LocationInfo getLocation(Context context, String language){
		LocationInfo location=null;
		
		location=LegacyLocationProvider.getLocation(context,language);
		if(location==null){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
			
			CellLocation cell=tm.getCellLocation();
			
			// A cell that is not CDMA also leaves location null.
			if(cell == null){
				location=null;
			}else if(cell instanceof CdmaCellLocation) {
					  CdmaCellLocation cdma = (CdmaCellLocation)cell;
				
						int latitude = cdma.getBaseStationLatitude();
						int longitude = cdma.getBaseStationLongitude();

						LocationInfo l=new LocationInfo();
						// Raw values from CdmaCellLocation are in quarter arc-seconds; convert to degrees.
						l.latitude=latitude / 14400.0;
						l.longitude=longitude / 14400.0;
						location=l;
				  } 
		}
		return location;
	}
}
