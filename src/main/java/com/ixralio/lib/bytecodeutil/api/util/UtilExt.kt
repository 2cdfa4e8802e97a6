package com.ixralio.lib.bytecodeutil.api.util
