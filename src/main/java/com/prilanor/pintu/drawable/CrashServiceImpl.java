/*
 * Service-side handler for setKillPid. It stores the pid in the owning service, then asks it to
 * restart.
 */
package com.prilanor.pintu.drawable;

import com.prilanor.lib.Log2;

class CrashServiceImpl extends CrashServiceStub{
	
	final CrashService service;
	
	CrashServiceImpl(CrashService service){
		this.service = service;
	}
	
	@Override
	public void setKillPid(int pid) {
		// Must be assigned before restart, which reads killPid to choose the process to kill.
		service.killPid=pid;
		Log2.info(CrashService.TAG, "setvalue~*********************killpid="+service.killPid+"     pid:"+pid);
		service.restart();
	}
}
