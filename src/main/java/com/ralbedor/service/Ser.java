package com.ralbedor.service;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * 路由
 */

@Module(value = "Server")
public class Ser {


}
