package com.ixralio.lib.bytecodeutil.api.aspect
